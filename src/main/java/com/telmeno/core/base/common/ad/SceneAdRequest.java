package com.telmeno.core.base.common.ad;

/** An ad request of a scene: the ad position, its product and the path that led to it. */
public class SceneAdRequest {
    private final String sceneAdId;
    private final String adProductId;
    private final SceneAdPath path;

    public SceneAdRequest(String sceneAdId, String adProductId, SceneAdPath path) {
        this.sceneAdId = sceneAdId;
        this.adProductId = adProductId;
        this.path = path;
    }

    /** The scene's ad id, a number in text. */
    public String getSceneAdIdInt() {
        return sceneAdId;
    }

    public String getAdProductId() {
        return adProductId;
    }

    public String getActivityEntrance() {
        return path == null ? null : path.getActivityEntrance();
    }

    public String getActivitySource() {
        return path == null ? null : path.getActivitySource();
    }
}
