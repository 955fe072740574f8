/*
 * Declares the video-effect controls: effect nodes and color filters, hand detection selected by a
 * HandDetectAlgo value, and info stickers addressed by the long handle that infoStickerAdd
 * returns. Sticker getters return OnerInfoStickerData.
 */
package com.ss.video.rtc.oner;

import com.ss.video.rtc.oner.video.OnerInfoStickerData;

import java.util.List;

public interface OnerVideoEffect {

    enum HandDetectAlgo {
        HandDetectNear(0), // near range hand detect
        HandDetectFar(1);  // far range hand detect

        public int getValue() {
            return this.value;
        }

        /**
         * Numeric code of each constant, fixed by its constructor argument, so HandDetectNear is 0
         * and HandDetectFar is 1; getValue exposes it wherever an int is needed.
         */
        private final int value;

        private HandDetectAlgo(int value) {
            this.value = value;
        }
    }

    void setAlgoModelResourceFinder(long finderHandle);

    void setAlgoModelPath(String algoModelPath);

    void enableEffect(Boolean enableEffect);

    void addEffectNodes(List<String> effectNodes);

    void removeEffectNodes(List<String> effectNodes);

    void setEffectNodes(List<String> effectNodes);

    void updateNode(String nodeName, String key, float value);

    void setColorFilter(String filterResPath);

    void setColorFilterIntensity(float intensity);


    /**
     * Takes the enum rather than a raw int, plus a priority, and returns an int code from the
     * implementation.
     */
    int startHandDetect(HandDetectAlgo handDetectAlgo, int priority);

    int stopHandDetect();

    int setCustomBackground(String composeNodePath, String resPaths);

    long infoStickerAdd(String infoStickerPath);

    int infoStickerSetVisible(long handle, boolean visible);

    int infoStickerRemove(long handle);

    int infoStickerSetPosition(long handle, float x, float y);

    int infoStickerSetScale(long handle, float scaleX, float scaleY);

    int infoStickerSetRotation(long handle, float roatation);

    int infoStickerSetZOrder(long handle, int zOrder);

    OnerInfoStickerData infoStickerGetPosition(long handle);

    OnerInfoStickerData infoStickerGetScale(long handle);

    OnerInfoStickerData infoStickerGetRotation(long handle);

    OnerInfoStickerData infoStickerGetZOrder(long handle);

    OnerInfoStickerData infoStickerGetBoundingBox(long handle);

    String getEffectSDKVersion();
}
