package com.hf.ai;

import android.content.Context;

import java.util.ArrayList;

/**
 *      图像算法服务：
 *      1.人脸检测：输入一张图片，输出人脸检测结果列表，包含关键点。
 *      2.人脸属性：输入一张人脸图片和其检测结果，返回其性别年龄等属性。
 *      3.人脸特征提取：输入一张人脸图片和其检测结果，返回特征字符串。
 *      4.人脸比对：将比对双方的特征进行比对，返回比对分数。
 *
 */
public class HfFaceSDK {

    /**
     * This holds the last Context passed to either startAuth for as long as the class is loaded.
     */
    private static Context context;

    /**
     * 方法描述：添加人脸特征值
     *
     * @param repoId 注册号
     * @param id     人员id
     * @param fid    特征值
     * @return 返回状态
     */
    public static HfApiStatus addFeature(int repoId, String id, String fid) {
        // Methods without synchronized, such as this repository group, do not take the class lock
        // that detection, liveness and init share.
        return new HfApiStatus(ALG.algAddFeature(repoId, id, fid));
    }

    /**
     * 方法描述：将通用人脸信息转化为底层算法使用的人脸信息
     *
     * @param irFaceInfo 人脸信息
     * @return 底层人脸信息
     */
    private static FaceInfo dFaceToFaceInfo(DFace irFaceInfo) {
        // The id is carried over, so faces from a previous track keep their ID, and new DFace
        // faces send -1.
        FaceInfo ret = new FaceInfo();
        ret.id = irFaceInfo.getId();
        ret.x1 = irFaceInfo.getX();
        ret.y1 = irFaceInfo.getY();
        // Width and height become the right and bottom edges. For example, x 10 and width 100 give
        // x2 110.
        ret.x2 = irFaceInfo.getX() + irFaceInfo.getWidth();
        ret.y2 = irFaceInfo.getY() + irFaceInfo.getHeight();
        ret.score = irFaceInfo.getConfidence();
        //赋值各个关键点的位置
        ret.num = irFaceInfo.getLandmark().size();
        for (int i = 0; i < ret.num; i++) {
            ret.x[i] = irFaceInfo.getLandmark().get(i).mX;
            ret.y[i] = irFaceInfo.getLandmark().get(i).mY;
        }
        return ret;
    }

    private static ArrayList<FaceInfo> dFacesToFaceInfos(ArrayList<DFace> irFaceInfos) {
        ArrayList<FaceInfo> ret = new ArrayList<>();
        for (int i = 0; i < irFaceInfos.size(); i++) {
            ret.add(dFaceToFaceInfo(irFaceInfos.get(i)));
        }
        return ret;
    }

    /**
     * 方法描述：图片数据格式转换，旋转，输出BGR888格式数据。
     *
     * @param imageData   源数据
     * @param format      格式类型
     * @param imageWidth  宽
     * @param imageHeight 高
     * @param orientation 方向
     * @return 返回BGR888格式;
     */
    public static byte[] dataToBGR888AndRotate(byte[] imageData, PixelFormat format, int imageWidth, int imageHeight, Orientation orientation) {
        ByRef<Integer> ow = new ByRef<Integer>();
        ByRef<Integer> oh = new ByRef<Integer>();
        // Mirror is always 0 here, and the output width and height are dropped. Callers must know
        // the resulting size themselves.
        return ALG.algDataToBGRAndRotateMirror(imageData, format.getCode(), imageWidth, imageHeight, orientation.getCode(), 0, ow, oh);
    }

    /**
     * 方法描述：图片数据格式转换，旋转，镜像，输出BGR888格式数据。
     *
     * @param imageData   源数据
     * @param format      格式类型
     * @param imageWidth  宽
     * @param imageHeight 高
     * @param orientation 方向
     * @param isMirror    是否镜像
     * @return 返回BGRImage
     */
    public static BGRImage dataToBGRImage(byte[] imageData, PixelFormat format, int imageWidth, int imageHeight, Orientation orientation, boolean isMirror) {
        ByRef<Integer> ow = new ByRef<Integer>();
        ByRef<Integer> oh = new ByRef<Integer>();
        // The boolean is sent as 1 or 0. The image size comes from ow and oh, which the callee
        // must set.
        byte[] data = ALG.algDataToBGRAndRotateMirror(imageData, format.getCode(), imageWidth, imageHeight, orientation.getCode(), isMirror ? 1 : 0, ow, oh);
        return new BGRImage(data, ow.value, oh.value);
    }

    /**
     * 方法描述：原始图片格式进行格式转换，旋转，镜像，输出GRAY8格式数据。
     *
     * @param imageData   源数据
     * @param format      格式类型
     * @param imageWidth  宽
     * @param imageHeight 高
     * @param orientation 方向
     * @param isMirror    是否镜像
     * @return 返回GrayImage
     */
    public static GrayImage dataToGrayImage(byte[] imageData, PixelFormat format, int imageWidth, int imageHeight, Orientation orientation, boolean isMirror) {
        ByRef<Integer> ow = new ByRef<Integer>();
        ByRef<Integer> oh = new ByRef<Integer>();
        // The boolean is sent as 1 or 0. The size comes from ow and oh, which the callee must set.
        byte[] data = ALG.algDataToGrayAndRotateMirror(imageData, format.getCode(), imageWidth, imageHeight, orientation.getCode(), isMirror ? 1 : 0, ow, oh);
        return new GrayImage(data, ow.value, oh.value);
    }

    /**
     * 方法描述：删除注册的人脸特征库
     *
     * @param repoId 注册号
     * @return 返回状态
     */
    public static HfApiStatus deleteFeatureRepository(int repoId) {
        return new HfApiStatus(ALG.algDeleteFeatureRepository(repoId));
    }

    /**
     * 方法描述：结束动作活体，获取活体状态
     *
     * @return 返回人脸信息
     */
    public synchronized static HfApiResult<DFace> endActionLiveness() {
        FaceInfo faceInfo = new FaceInfo();
        // The face is converted whatever errno is. If nothing was written, it has a zero box,
        // score 0 and no landmarks.
        int errno = ALG.algEndActionLiveness(faceInfo);
        return new HfApiResult<DFace>(new HfApiStatus(errno), faceInfoToDFace(faceInfo));
    }

    /**
     * 方法描述：人脸属性识别。
     *
     * @param imageData   原图片数据
     * @param format      格式类型
     * @param imageWidth  原图宽度
     * @param imageHeight 原图高度
     * @param faceInfo    DFace类
     * @param attrConfig  属性配置
     * @return 返回属性对象AttrFace
     */
    public synchronized static HfApiResult<AttrFace> faceAttr(byte[] imageData, PixelFormat format, int imageWidth, int imageHeight, DFace faceInfo, AttrConfig attrConfig) {
        FaceInfo couFaceInfo = dFaceToFaceInfo(faceInfo);
        int res = ALG.algFaceAttr(imageData, format.getCode(), imageWidth, imageHeight, couFaceInfo, attrConfig);
        // Integer codes index enum constants by ordinal. A value outside the enum's range throws
        // an ArrayIndexOutOfBoundsException, and the object is built even when res is non-zero.
        AttrFace attrFace = new AttrFace(AttrFace.Gender.values()[couFaceInfo.gender], couFaceInfo.age, AttrFace.Race.values()[couFaceInfo.race], AttrFace.Glasses.values()[couFaceInfo.glasses], couFaceInfo.mask, couFaceInfo.helmet);

        return new HfApiResult<>(new HfApiStatus(res), attrFace);
    }

    /**
     * 方法描述：双目活体检测
     *
     * @param irImageData 第一路图片数据
     * @param irFormat    第一路图片格式
     * @param imageData   第二路图片数据
     * @param format      第二路图片格式
     * @param imageWidth  宽
     * @param imageHeight 高
     * @param faceInfo    DFace类
     * @param threshold   阈值参数
     * @return 返回活体分数
     */
    public synchronized static HfApiResult<Float> faceBinocularLiveness(byte[] irImageData, PixelFormat irFormat,
                                                                        byte[] imageData, PixelFormat format,
                                                                        int imageWidth, int imageHeight,
                                                                        DFace faceInfo, int threshold) {
        FaceInfo coupleFaceInfo = dFaceToFaceInfo(faceInfo);
        int code = ALG.algBinocularLivenessDetect(irImageData, irFormat.getCode(), imageData, format.getCode(), imageWidth, imageHeight, coupleFaceInfo, threshold);
        // The liveness score defaults to 0 when the call does not write it.
        return new HfApiResult<>(new HfApiStatus(code), new Float(coupleFaceInfo.liveness));
    }

    /**
     * 方法描述：从图片中检测所有人脸
     *
     * @param imageData      图片数据
     * @param format         格式类型
     * @param imageWidth     宽
     * @param imageHeight    高
     * @param maxInputNumber 最大检测人脸数量
     * @param minInputSize   最小人脸尺寸
     * @return 返回人脸列表 ArrayList(DFace)
     */
    public synchronized static HfApiResult<ArrayList<DFace>> faceDetect(byte[] imageData, PixelFormat format, int imageWidth, int imageHeight, int maxInputNumber, int minInputSize) {
        ArrayList<FaceInfo> res = new ArrayList<>();
        // The callee adds entries to res. Whatever it added is converted, even on failure.
        int errno = ALG.algFaceDetect(imageData, format.getCode(), imageWidth, imageHeight, maxInputNumber, minInputSize, res);
        return new HfApiResult<>(new HfApiStatus(errno), faceInfosToDFaces(res));
    }

    /**
     * 方法描述：从图片中提取人脸特征信息
     *
     * @param imageData   原图片
     * @param format      格式类型
     * @param imageWidth  宽
     * @param imageHeight 高
     * @param faceInfo    DFace类
     * @return 返回人脸特征值
     */
    public synchronized static HfApiResult<String> faceFeature(byte[] imageData, PixelFormat format, int imageWidth, int imageHeight, DFace faceInfo) {
        FaceInfo couFaceInfo = dFaceToFaceInfo(faceInfo);
        ByRef<String> feature = new ByRef<>();
        // It is preset to "" because new String(null) would throw a NullPointerException if the
        // value were left unset.
        feature.value = "";
        int errno = ALG.algFaceFeature(imageData, format.getCode(), imageWidth, imageHeight, couFaceInfo, feature);
        return new HfApiResult<>(new HfApiStatus(errno), new String(feature.value));

    }

    /**
     * 方法描述：两个特征进行比对
     *
     * @param feature         特征值
     * @param comparedFeature 被比对的特征值
     * @return 返回比对分数
     */
    public static HfApiResult<Float> faceFeatureCompare(String feature, String comparedFeature) {
        ByRef<Float> score = new ByRef<>();
        // -1 is the score returned if the call never writes one.
        score.value = -1f;
        int errNo = ALG.algCompareTwoFeature(feature, comparedFeature, score);
        return new HfApiResult<>(new HfApiStatus(errNo), new Float(score.value));
    }

    /**
     * 方法描述：特征搜索
     *
     * @param groups        特征列表
     * @param imageFeatures 待搜索的特征
     * @param featureThread 搜索参数
     * @return 返回搜索结果
     */
    public static HfApiResult<SearchResult> faceFeatureSearch(String[] groups, String imageFeatures, int featureThread) {
        SearchResult searchResult = new SearchResult();
        int errNo = ALG.algFeatureSearch(groups, imageFeatures, featureThread, searchResult);
        return new HfApiResult<>(new HfApiStatus(errNo), searchResult);
    }

    /**
     * 方法描述：将底层算法使用的人脸信息转换为通用人脸信息
     *
     * @param faceInfo 底层人脸信息
     * @return 人脸信息
     */
    private static DFace faceInfoToDFace(FaceInfo faceInfo) {

        ArrayList<PointFloat> points = new ArrayList<>();
        // Only the first num points are read. The rest of the 98-slot arrays are ignored.
        for (int i = 0; i < faceInfo.num; i++) {
            points.add(new PointFloat(faceInfo.x[i], faceInfo.y[i]));
        }
        // Corners are turned back into width and height. Reversed corners would give a negative
        // size.
        DFace irFaceInfo = new DFace(faceInfo.id, faceInfo.x1, faceInfo.y1, faceInfo.x2 - faceInfo.x1, faceInfo.y2 - faceInfo.y1, faceInfo.score, points);
        return irFaceInfo;
    }

    private static ArrayList<DFace> faceInfosToDFaces(ArrayList<FaceInfo> faceInfos) {
        ArrayList<DFace> irFaceInfos = new ArrayList<>();
        for (int i = 0; i < faceInfos.size(); i++) {
            irFaceInfos.add(faceInfoToDFace(faceInfos.get(i)));
        }
        return irFaceInfos;
    }

    /**
     * 方法描述：检测人脸是否是假的
     *
     * @param imageData   原图片数据
     * @param format      格式类型
     * @param imageWidth  原图宽度
     * @param imageHeight 原图高度
     * @param faceInfo    DFace类
     * @return 返回活体分数 float
     */
    public synchronized static HfApiResult<Float> faceLiveness(byte[] imageData, PixelFormat format, int imageWidth, int imageHeight, DFace faceInfo) {
        FaceInfo couFaceInfo = dFaceToFaceInfo(faceInfo);
        int errno = ALG.algLivenessDetect(imageData, format.getCode(), imageWidth, imageHeight, couFaceInfo);
        return new HfApiResult<>(new HfApiStatus(errno), new Float(couFaceInfo.liveness));
    }

    /**
     * 方法描述：人脸质量检测
     *
     * @param imageData   原图片数据
     * @param format      格式类型
     * @param imageWidth  原图宽度
     * @param imageHeight 原图高度
     * @param faceInfo    DFace类
     * @param hasQltImg   质量检测标志，以1或0传给底层
     * @return 返回质量信息 QltFace
     */
    public synchronized static HfApiResult<QltFace> faceQlt(byte[] imageData, PixelFormat format, int imageWidth, int imageHeight, DFace faceInfo, boolean hasQltImg) {
        FaceInfo couFaceInfo = dFaceToFaceInfo(faceInfo);
        // The flag is passed as 1 or 0. The return value of algFaceQlt is returned as the status.
        int errno;
        if (hasQltImg) {
            errno = ALG.algFaceQlt(imageData, format.getCode(), imageWidth, imageHeight, couFaceInfo, 1);
        } else {
            errno = ALG.algFaceQlt(imageData, format.getCode(), imageWidth, imageHeight, couFaceInfo, 0);
        }
        // The QltFace constructor takes roll before pitch and yaw. That order must match its
        // parameters.
        QltFace qltFaceInfo = new QltFace(couFaceInfo.roll, couFaceInfo.pitch, couFaceInfo.yaw, couFaceInfo.blur, couFaceInfo.nonface, couFaceInfo.occlusion, couFaceInfo.illumination, couFaceInfo.quality);
        return new HfApiResult<>(new HfApiStatus(errno), qltFaceInfo);
    }

    /**
     * 方法描述：从图片中得到人脸检测信息，并进行跟踪
     *
     * @param imageData    图片数据
     * @param format       格式类型
     * @param imageWidth   宽
     * @param imageHeight  高
     * @param lastDFaceRes 上一帧目标的信息
     * @return 返回ArrayList(DFace)
     */
    public synchronized static HfApiResult<ArrayList<DFace>> faceTrack(byte[] imageData, PixelFormat format, int imageWidth, int imageHeight, ArrayList<DFace> lastDFaceRes) {
        // The previous frame is copied into new FaceInfo objects, and the callee updates this list
        // in place. The DFace objects passed in are never modified.
        ArrayList<FaceInfo> lastRes = dFacesToFaceInfos(lastDFaceRes);
        int errno = ALG.algFaceTrack(imageData, format.getCode(), imageWidth, imageHeight, lastRes);
        return new HfApiResult<>(new HfApiStatus(errno), faceInfosToDFaces(lastRes));
    }

    /**
     * 文件转BGR图像，并旋转、镜像
     *
     * @param imagePath   图片路径
     * @param orientation 方向
     * @param isMirror    是否镜像
     * @return 返回BGRImage
     */
    public static BGRImage fileToBGRImage(String imagePath, Orientation orientation, boolean isMirror) {
        ByRef<Integer> ow = new ByRef<Integer>();
        ByRef<Integer> oh = new ByRef<Integer>();
        // The mirror flag becomes 1 or 0, and the image size comes from ow and oh.
        byte[] imageData = ALG.algFileToBGRAndRotaeMirror(imagePath, orientation.getCode(), isMirror ? 1 : 0, ow, oh);
        return new BGRImage(imageData, ow.value, oh.value);
    }

    /**
     * 方法描述：查找特征人员信息，返回其对应的人员Id
     *
     * @param repoId 注册号
     * @param fid    特征值
     * @return 返回人员Id
     */
    public static HfApiResult<String> findFeature(int repoId, String fid) {
        ByRef<String> id = new ByRef<>();
        // It is preset to "" so that new String does not throw when no ID is written.
        id.value = "";
        int code = ALG.algFindFeature(repoId, fid, id);
        return new HfApiResult<>(new HfApiStatus(code), new String(id.value));

    }

    /**
     * 方法描述：替换人脸特征值
     * @param repoId 注册号
     * @param oldFid 原特征值
     * @param newFid 新特征值
     * @return 返回状态
     */
    public static HfApiStatus fixFeature(int repoId, String oldFid, String newFid) {
        return new HfApiStatus(ALG.algFixFeature(repoId, oldFid, newFid));
    }

    /**
     * 方法描述：获取授权信息
     *
     * @return 返回授权信息 String
     */
    public synchronized static HfApiResult<String> getAuthInfo() {
        ByRef<String> authInfo = new ByRef<>();
        int errno = ALG.algGetAuthInfo(authInfo);
        // The value is returned as is and may be null if the call did not set it.
        return new HfApiResult<>(new HfApiStatus(errno), authInfo.value);
    }

    /**
     * 方法描述：获取版本
     *
     * @return 返回version
     */
    public static String getVersion() {
        return new String(ALG.algVersion());
    }

    /**
     * 方法描述：初始化模型
     *
     * @param modelPath  模型路径
     * @param deviceType 设备类型
     * @return 返回状态
     */
    public synchronized static HfApiStatus initNet(String modelPath, DeviceType deviceType) {
        FaceConfig faceConfig = new FaceConfig();
        faceConfig.model = modelPath;
        faceConfig.device = deviceType.getCode();
        // Attribute and quality support are always requested here, whatever the caller intends to
        // use.
        faceConfig.attribute = true;
        faceConfig.quality = true;
        int errNo = ALG.algInit(faceConfig);
        return new HfApiStatus(errNo);
    }

    /**
     * 方法描述：以自动设备类型初始化模型
     *
     * @param modelPath 模型路径
     * @return 返回状态
     */
    public synchronized static HfApiStatus initNet(String modelPath) {
        return initNet(modelPath, DeviceType.DeviceType_AUTO);
    }

    /**
     * 方法描述：使用apiKey和apiSecret进行授权，结果通过回调返回
     *
     * @param context        上下文Context
     * @param apiKey         apiKey
     * @param apiSecret      apiSecret
     * @param onAuthCallback 授权结果回调
     */
    public synchronized static void startAuth(Context context, String apiKey, String apiSecret, AuthCallback onAuthCallback) {

        // The Context is kept in a static field, so passing an Activity keeps it reachable.
        HfFaceSDK.context = context;

        new AuthManager.Builder(context)
                .apiKey(apiKey)
                .apiSecret(apiSecret)
                .build().startAuth(new AuthManager.AuthListener() {
            @Override
            public void onSuccess() {
                // The callback is optional. With null, the outcome of authorisation is simply
                // dropped.
                if (onAuthCallback != null) {
                    onAuthCallback.onSuccess();
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (onAuthCallback != null) {
                    onAuthCallback.onFailure(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * 方法描述：校验授权文件
     *
     * @param context   上下文Context
     * @param modelPath 路径
     * @return 返回状态
     */
    public synchronized static HfApiStatus startAuth(Context context, String modelPath) {

        HfFaceSDK.context = context;

        new AuthManager.Builder(context)
                .build();

        // The app's package name is passed along with the model path to the auth file check.
        int ret = ALG.checkAuthFile(modelPath, context.getPackageName());
        return new HfApiStatus(ret);
    }

    /**
     * 方法描述：注册人脸特征库
     *
     * @param list 需要注册的特征信息
     * @return 注册成功后返回注册号
     */
    public static HfApiResult<Integer> registerFeatureRepository(ArrayList<FaceFeatureInfo> list) {
        ByRef<Integer> res = new ByRef<>();
        // -1 is the repository number returned when the call writes none. It also keeps the
        // unboxing below from seeing null.
        res.value = -1;
        int errNo = ALG.algRegisterFeatureRepository(list, res);
        return new HfApiResult<>(new HfApiStatus(errNo), new Integer(res.value));
    }

    /**
     * 方法描述：注册空的人脸特征库
     *
     * @return 注册成功后返回注册号
     */
    public static HfApiResult<Integer> registerFeatureRepository() {
        // An empty list is passed, so the repository starts with no features.
        return registerFeatureRepository(new ArrayList<FaceFeatureInfo>());
    }

    /**
     * 方法描述：释放模型。
     */
    public synchronized static void releaseNet() {
        ALG.algRelease();
    }

    /**
     * 方法描述：删除一个特征
     *
     * @param repoId 注册号
     * @param fid    特征值
     * @return 返回状态
     */
    public static HfApiStatus rmFeature(int repoId, String fid) {
        return new HfApiStatus(ALG.algRmFeature(repoId, fid));
    }

    /**
     * 方法描述：根据注册号和特征数据，返回比对结果
     *
     * @param repoId  注册号
     * @param feature 特征值
     * @param maxSize 最大返回数量
     * @return 返回比对结果列表
     */
    public static HfApiResult<ArrayList<FSResult>> search(int repoId, String feature, int maxSize) {
        ArrayList<FSResult> res = new ArrayList<>();
        // The callee adds results to res. maxSize is passed on unchanged.
        int errNo = ALG.algSearch(repoId, feature, maxSize, res);
        return new HfApiResult<>(new HfApiStatus(errNo), res);
    }

    /**
     * 方法描述：开始进行动作活体
     *
     * @param imageData          原始图像
     * @param format             格式类型
     * @param imageWidth         原始图像宽度
     * @param imageHeight        原始图像高度
     * @param faceInfo           DFace类
     * @param txCheckNodSrcCount 动作活体参数
     * @return 返回状态
     */
    public synchronized static HfApiStatus startActionLiveness(byte[] imageData, PixelFormat format, int imageWidth, int imageHeight, DFace faceInfo, int txCheckNodSrcCount) {
        FaceInfo couFaceInfo = dFaceToFaceInfo(faceInfo);
        int errno = ALG.algStartActionLiveness(imageData, format.getCode(), imageWidth, imageHeight, couFaceInfo, txCheckNodSrcCount);
        return new HfApiStatus(errno);
    }

    /**
     * 方法描述：以默认参数8开始动作活体
     *
     * @param imageData   原始图像
     * @param format      格式类型
     * @param imageWidth  原始图像宽度
     * @param imageHeight 原始图像高度
     * @param faceInfo    DFace类
     * @return 返回状态
     */
    public synchronized static HfApiStatus startActionLiveness(byte[] imageData, PixelFormat format, int imageWidth, int imageHeight, DFace faceInfo) {
        // The default action liveness parameter is 8.
        return startActionLiveness(imageData, format, imageWidth, imageHeight, faceInfo, 8);
    }

    /**
     * 方法描述：动作活体，需要不断添加新的帧，直到活体检测结束 。
     *
     * @param imageData   原图片数据
     * @param format      格式类型
     * @param imageWidth  宽
     * @param imageHeight 高
     * @param alType      活体类别
     * @return HfApiResult<ALResult> 动作活体检测结果
     */
    public synchronized static HfApiResult<ALResult> updateActionLiveness(byte[] imageData, PixelFormat format, int imageWidth, int imageHeight, ActionLivenessType alType) {
        FaceInfo faceOrg = new FaceInfo();
        ByRef<Integer> action = new ByRef<>();
        // It is preset to 0, so an unset action maps to the first ActionLivenessStatus constant.
        // An out-of-range value throws an ArrayIndexOutOfBoundsException.
        action.value = 0;
        int errno = ALG.algUpdateActionLiveness(imageData, format.getCode(), imageWidth, imageHeight, alType.getCode(), action, faceOrg);
        ALResult alResult = new ALResult(alType, ALResult.ActionLivenessStatus.values()[action.value], faceInfoToDFace(faceOrg));
        return new HfApiResult<>(new HfApiStatus(errno), alResult);
    }

    /**
     * 方法描述：从图片中检测所有人脸，最小人脸尺寸默认224
     *
     * @param imageData      图片数据
     * @param format         格式类型
     * @param imageWidth     宽
     * @param imageHeight    高
     * @param maxInputNumber 最大检测人脸数量
     * @return 返回人脸列表
     */
    public synchronized static HfApiResult<ArrayList<DFace>> faceDetect(byte[] imageData, PixelFormat format, int imageWidth, int imageHeight, int maxInputNumber) {
        // The default minimum face size is 224.
        return faceDetect(imageData, format, imageWidth, imageHeight, maxInputNumber, 224);
    }

    /**
     * 方法描述：从图片中检测所有人脸，最大检测人脸数量参数为0
     *
     * @param imageData   原图片数据
     * @param format      格式
     * @param imageWidth  宽
     * @param imageHeight 高
     * @return 返回人脸列表
     */
    public static HfApiResult<ArrayList<DFace>> faceDetect(byte[] imageData, PixelFormat format, int imageWidth, int imageHeight) {
        // This overload is not synchronized, but the method it calls is, so the class lock is
        // still taken.
        return faceDetect(imageData, format, imageWidth, imageHeight, 0);
    }

    /**
     * 方法描述：以默认配置识别人脸属性
     *
     * @param imageData   原图片
     * @param format      格式类型
     * @param imageWidth  宽
     * @param imageHeight 高
     * @param faceInfo    DFace类
     * @return 返回属性对象AttrFace
     */
    public synchronized static HfApiResult<AttrFace> faceAttr(byte[] imageData, PixelFormat format, int imageWidth, int imageHeight, DFace faceInfo) {
        return faceAttr(imageData, format, imageWidth, imageHeight, faceInfo, new AttrConfig());
    }

    /**
     * 方法描述：人脸质量检测
     *
     * @param imageData   原图片数据
     * @param format      数据类型
     * @param imageWidth  原图宽度
     * @param imageHeight 原图高度
     * @param faceInfo    DFace类
     * @return 返回质量信息 QltFace
     */
    public synchronized static HfApiResult<QltFace> faceQlt(byte[] imageData, PixelFormat format, int imageWidth, int imageHeight, DFace faceInfo) {
        // This calls with hasQltImg false, which the other overload sends as 0.
        return faceQlt(imageData, format, imageWidth, imageHeight, faceInfo, false);
    }

    /**
     * 授权结果回调
     */
    public interface AuthCallback {

        /**
         * These calls come from AuthManager's listener. The thread they run on is up to
         * AuthManager.
         */
        void onSuccess();

        void onFailure(int errorCode, String message);
    }
}
