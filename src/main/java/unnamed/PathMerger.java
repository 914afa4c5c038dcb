/*
 * Lottie content that takes over the path contents listed before it and builds one combined path
 * from them. collectContents takes those children out of the shared list, setContents passes
 * contents on to them, and getPath rebuilds the result on every call from the current merge mode.
 * MERGE appends the child paths, and the other modes combine the first path with the rest by a
 * Path.Op.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.Path;
import android.os.Build;

import com.airbnb.lottie.model.content.MergePaths;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Merges the paths of the preceding path contents based on the merge mode.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class PathMerger implements GreedyContent, PathContent {
  private final Path path = new Path();
  private final Path opPath = new Path();
  private final Path resultPath = new Path();

  /**
   * Filled by collectContents in reverse list order, so the nearest preceding path comes first.
   */
  private final List<PathContent> pathContents = new ArrayList<>();
  private final String name;
  private final MergePaths mergePaths;

  public PathMerger(MergePaths mergePaths) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
      // Path boolean operations need API 19 (KitKat), so building this content on older devices
      // throws.
      throw new IllegalStateException("Merge paths are not supported pre-KitKat.");
    }
    this.name = mergePaths.getName();
    this.mergePaths = mergePaths;
  }

  private void addChildPaths() {
    for (int i = 0; i < pathContents.size(); i++) {
      resultPath.addPath(pathContents.get(i).getPath());
    }
  }

  @TargetApi(Build.VERSION_CODES.KITKAT)
  private native void opFirstPathWithRest(Path.Op op);

  @Override public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
    for (int i = 0; i < pathContents.size(); i++) {
      pathContents.get(i).setContents(contentsBefore, contentsAfter);
    }
  }

  @Override public void collectContents(ListIterator<Content> iterator) {
    // Skip back to this content, then take over every path content before it.
    while (iterator.hasPrevious() && iterator.previous() != this) {
    }
    while (iterator.hasPrevious()) {
      Content content = iterator.previous();
      if (content instanceof PathContent) {
        pathContents.add((PathContent) content);
        // Removing the child keeps it from also being drawn on its own.
        iterator.remove();
      }
    }
  }

  @Override
  public Path getPath() {
    // The reset runs first, so a hidden merge returns an empty path and no earlier result carries
    // over.
    resultPath.reset();
    if (mergePaths.isHidden()) {
      return resultPath;
    }
    switch (mergePaths.getMode()) {
      case MERGE:
        addChildPaths();
        break;
      case ADD:
        opFirstPathWithRest(Path.Op.UNION);
        break;
      case INTERSECT:
        opFirstPathWithRest(Path.Op.INTERSECT);
        break;
      case SUBTRACT:
        // Subtraction uses REVERSE_DIFFERENCE, so the result is the second operand minus the
        // first.
        opFirstPathWithRest(Path.Op.REVERSE_DIFFERENCE);

        break;
      case EXCLUDE_INTERSECTIONS:
        opFirstPathWithRest(Path.Op.XOR);
        break;
      default:
        break;
    }
    return resultPath;
  }
}
