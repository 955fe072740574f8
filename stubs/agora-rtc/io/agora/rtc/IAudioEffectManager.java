package io.agora.rtc;

/*
 * Stand-in for the Agora RTC SDK (io.agora.rtc, 3.x API). No such version is served here and its
 * engine is native code; in this project only the native oner engine drives it. Called members
 * only: settings are kept, nothing is sent or received.
 */
public class IAudioEffectManager {
    private double effectsVolume = 100;

    public double getEffectsVolume() {
        return effectsVolume;
    }

    public int setEffectsVolume(double volume) {
        if (volume < 0 || volume > 100) {
            return -2;
        }
        effectsVolume = volume;
        return 0;
    }

    public int setVolumeOfEffect(int soundId, double volume) {
        return volume < 0 || volume > 100 ? -2 : 0;
    }

    public int playEffect(int soundId, String filePath, int loopCount, double pitch, double pan, double gain,
                          boolean publish, int startPos) {
        return filePath == null || filePath.isEmpty() ? -2 : 0;
    }

    public int preloadEffect(int soundId, String filePath) {
        return filePath == null || filePath.isEmpty() ? -2 : 0;
    }

    public int unloadEffect(int soundId) {
        return 0;
    }

    public int stopEffect(int soundId) {
        return 0;
    }

    public int stopAllEffects() {
        return 0;
    }

    public int pauseEffect(int soundId) {
        return 0;
    }

    public int pauseAllEffects() {
        return 0;
    }

    public int resumeEffect(int soundId) {
        return 0;
    }

    public int resumeAllEffects() {
        return 0;
    }
}
