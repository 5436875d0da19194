package mellerio.skia;

/**
 * GPS 解析结果，GpsParse.parse 的返回类型
 */
public class GpsInfo {
}
