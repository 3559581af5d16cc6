/*
 * Value holder whose constructor stores the request id, goods weight and path exactly as given,
 * including null; the getters only read them back, and no shown method changes them.
 */
package verify.base;

/**
 * 请求结果实体类
 */
public class Result {
    /**
     * 请求的唯一标识
     */
    private String requestId;
    /**
     * 请求的货物重量
     */
    private double weight;
    /**
     * 请求的路径及所用波箱
     */
    private Path path;

    public Result(String requestId, double weight, Path path) {
        this.requestId = requestId;
        this.weight = weight;
        this.path = path;
    }

    public String getRequestId() {
        return requestId;
    }

    public double getWeight() {
        return weight;
    }

    public Path getPath() {
        return path;
    }
}
