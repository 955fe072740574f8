package com.zaltatro.dlna.source.api;

public interface IDLNAPlayerListener {

    // status of playing
    void onStart();

    void onStop();

    void onPause();

    void onLoading();

    void onCompletion();

    /**
     * Called when the player reports an error.
     * @param what  error code
     * @param extra additional error code
     */
    void onError(int what, int extra);

    /**
     * Called when the player reports an error with a detail message.
     * @param what    error code
     * @param detail  detail message
     */
    void onError(int what, String detail);
    void onInfo(int what, int extra);

    void onSeekComplete(long seekPos);
    /**
     * Total duration comes first and the current position second.
     */
    void onPositionUpdate(long totalDuration, long currentPos);
    void onVolumeChanged(float volume);

    /**
     * Push error codes are built from this baseline, so DLNA_PUSH_ERROR_INFO_NULL is 2000001.
     */
    int DLNA_PUSH_ERROR_BASELINE = 2000000;
    int DLNA_PUSH_ERROR_INFO_NULL = DLNA_PUSH_ERROR_BASELINE + 1;
    int DLNA_PUSH_ERROR_STATUS_NULL = DLNA_PUSH_ERROR_BASELINE + 2;

    // push error
    int PUSH_ERROR_PLAY = 210_010;
    int PUSH_ERROR_IO = 210_011;
    int PUSH_ERROR_NOT_RESPONSED = 210_012;
    int PUSH_ERROR_URL_NOT_RESPONSED = 210_013;
    int PUSH_ERROR_PAUSE = 210_020;
    int PUSH_ERROR_STOP = 210_030;
    int PUSH_ERROR_RESUME = 210_040;
    int PUSH_ERROR_SET_VOLUME = 210_050;
    int PUSH_ERROR_QUERY_POSITION_STATE = 210_060;
    int PUSH_ERROR_SEEK = 210_070;
    int PUSH_ERROR_QUERY_TRANSPORT_STATE = 210_080;
    int PUSH_ERROR_PLAY_SEEK_START_POSITION = 210_090;

    // customized service
    int DLNA_CUSTOMIZED_SERVICE_PLAY = 2_200_000;
    int DLNA_CUSTOMIZED_SERVICE_PLAY_DEVICE_OR_INFO_NULL = DLNA_CUSTOMIZED_SERVICE_PLAY + 10_000 + 1;
    int DLNA_CUSTOMIZED_SERVICE_PLAY_JSON_EXCEPTION = DLNA_CUSTOMIZED_SERVICE_PLAY + 10_000 + 2;
    int DLNA_CUSTOMIZED_SERVICE_PLAY_BODY_IS_NULL = DLNA_CUSTOMIZED_SERVICE_PLAY + 10_000 + 3;
    int DLNA_CUSTOMIZED_SERVICE_PLAY_SINK_ERROR = DLNA_CUSTOMIZED_SERVICE_PLAY + 10_000 + 4;
    int DLNA_CUSTOMIZED_SERVICE_PLAY_RESPONSE_IS_NULL = DLNA_CUSTOMIZED_SERVICE_PLAY + 10_000 + 5;

}
