/*
 * Callback contract for ad renders that joins three inherited listener types and adds hooks for
 * size, position, visibility, scroll, layout, playback and render-state changes; the playback and
 * render hooks also pass a media event number.
 */
package unnamed;

public interface AdEventListener extends ResultCallback, RenderChangeListener, RenderStateListener {
    void onSizeChanged(VideoAdRender videoRender, int width, int height);

    void onPositionChanged(AdRender render, int left, int top);

    void onVisibilityChanged(AdRender render, boolean visible);

    void onStateChanged(VideoAdRender render, boolean visible);

    void onScrollChanged(VideoAdRender videoRender, int scrollX, int scrollY);

    void onPlaybackChanged(VideoAdRender videoRender, boolean isPlaying, float volume, int position, int duration, int mediaEventNumber);

    void onRenderChanged(AdRender render, boolean hasWindowFocus, float alpha, int visibility, int childCount, int mediaEventNumber);

    void onLayoutChanged(AdRender render, int width, int height);
}
