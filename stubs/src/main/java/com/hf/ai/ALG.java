// Stand-in for the HF face SDK's native bridge (vendor library with native code, not served here): every call
// succeeds but the licence-file check, which refuses (no licence here); detection reports one face in the middle
// of the image, so the detect flow of its callers runs.
package com.hf.ai;

import java.util.ArrayList;

class ALG {

    private static final int OK = 0;

    private static boolean swaps(int orientation) {
        return orientation == Orientation.Orientation_LEFT.getCode() || orientation == Orientation.Orientation_RIGHT.getCode();
    }

    static byte[] algErrorInfo(int code) {
        return (code == OK ? "success" : "error " + code).getBytes();
    }

    static byte[] algVersion() {
        return "stand-in".getBytes();
    }

    static int algInit(FaceConfig config) {
        return OK;
    }

    static void algRelease() {
    }

    static int checkAuthFile(String modelPath, String packageName) {
        return -1;
    }

    static int algGetAuthInfo(ByRef<String> authInfo) {
        authInfo.value = "";
        return OK;
    }

    static byte[] algDataToBGRAndRotateMirror(byte[] data, int format, int width, int height, int orientation, int mirror,
                                              ByRef<Integer> ow, ByRef<Integer> oh) {
        ow.value = swaps(orientation) ? height : width;
        oh.value = swaps(orientation) ? width : height;
        // The input pixels are ignored: the result is a zero-filled buffer sized from the
        // unrotated width and height, e.g. 640x480 with LEFT gives ow 480, oh 640 and 921600
        // bytes.
        return new byte[width * height * 3];
    }

    static byte[] algDataToGrayAndRotateMirror(byte[] data, int format, int width, int height, int orientation, int mirror,
                                               ByRef<Integer> ow, ByRef<Integer> oh) {
        ow.value = swaps(orientation) ? height : width;
        oh.value = swaps(orientation) ? width : height;
        return new byte[width * height];
    }

    static byte[] algFileToBGRAndRotaeMirror(String path, int orientation, int mirror, ByRef<Integer> ow, ByRef<Integer> oh) {
        ow.value = 0;
        oh.value = 0;
        return new byte[0];
    }

    static byte[] algDataResize(byte[] data, int format, int width, int height, int resizeWidth, int resizeHeight) {
        // Channels come from data.length / (width * height), e.g. 921600 bytes at 640x480 give 3,
        // so a 320x240 resize yields 230400 zero bytes; a zero area gives 0 channels.
        int channels = width * height == 0 ? 0 : data.length / (width * height);
        return new byte[resizeWidth * resizeHeight * channels];
    }

    static byte[] algDataCrop(byte[] data, int format, int width, int height, PointFloat leftTop, PointFloat rightBottom,
                              int extendMulti, ByRef<Integer> ow, ByRef<Integer> oh) {
        // The size is the truncated corner difference, floored at 0, and extendMulti is ignored,
        // e.g. (10.5, 20) to (110.9, 70) gives 100x50.
        ow.value = Math.max(0, (int) (rightBottom.mX - leftTop.mX));
        oh.value = Math.max(0, (int) (rightBottom.mY - leftTop.mY));
        int channels = width * height == 0 ? 0 : data.length / (width * height);
        return new byte[ow.value * oh.value * channels];
    }

    static int saveDataToFile(byte[] data, int format, int width, int height, String filePath) {
        return OK;
    }

    /** Reports one face covering the middle half of the image. */
    static int algFaceDetect(byte[] data, int format, int width, int height, int maxNumber, int minSize, ArrayList<FaceInfo> res) {
        FaceInfo face = new FaceInfo();
        face.id = 0;
        face.x1 = width / 4f;
        face.y1 = height / 4f;
        face.x2 = width * 3 / 4f;
        face.y2 = height * 3 / 4f;
        face.score = 1f;
        res.add(face);
        return OK;
    }

    static int algFaceTrack(byte[] data, int format, int width, int height, ArrayList<FaceInfo> lastRes) {
        return OK;
    }

    static int algFaceAttr(byte[] data, int format, int width, int height, FaceInfo face, AttrConfig config) {
        return OK;
    }

    static int algFaceQlt(byte[] data, int format, int width, int height, FaceInfo face, int hasQltImg) {
        face.quality = 1f;
        return OK;
    }

    static int algLivenessDetect(byte[] data, int format, int width, int height, FaceInfo face) {
        face.liveness = 1f;
        return OK;
    }

    static int algBinocularLivenessDetect(byte[] irData, int irFormat, byte[] data, int format, int width, int height,
                                          FaceInfo face, int threshold) {
        face.liveness = 1f;
        return OK;
    }

    static int algStartActionLiveness(byte[] data, int format, int width, int height, FaceInfo face, int count) {
        return OK;
    }

    static int algUpdateActionLiveness(byte[] data, int format, int width, int height, int type, ByRef<Integer> action, FaceInfo face) {
        action.value = 0;
        return OK;
    }

    static int algEndActionLiveness(FaceInfo face) {
        return OK;
    }

    static int algFaceFeature(byte[] data, int format, int width, int height, FaceInfo face, ByRef<String> feature) {
        feature.value = "";
        return OK;
    }

    static int algCompareTwoFeature(String feature, String compared, ByRef<Float> score) {
        // Scores 1 only for equal non-null strings; algFaceFeature always yields an empty string,
        // so any two of its features score 1.
        score.value = feature != null && feature.equals(compared) ? 1f : 0f;
        return OK;
    }

    static int algFeatureSearch(String[] groups, String feature, int threshold, SearchResult result) {
        result.setIndexs(new int[0]);
        result.setScores(new float[0]);
        return OK;
    }

    static int algRegisterFeatureRepository(ArrayList<FaceFeatureInfo> list, ByRef<Integer> repoId) {
        repoId.value = 0;
        return OK;
    }

    static int algDeleteFeatureRepository(int repoId) {
        return OK;
    }

    static int algAddFeature(int repoId, String id, String fid) {
        return OK;
    }

    static int algRmFeature(int repoId, String fid) {
        return OK;
    }

    static int algFixFeature(int repoId, String oldFid, String newFid) {
        return OK;
    }

    static int algFindFeature(int repoId, String fid, ByRef<String> id) {
        id.value = "";
        return OK;
    }

    static int algSearch(int repoId, String feature, int maxSize, ArrayList<FSResult> res) {
        return OK;
    }
}
