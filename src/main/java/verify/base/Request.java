/*
 * Holds one request: its id, its source and destination node ids, the bandwidth it needs and the
 * node ids it must pass through. The fields are package-private, so classes in this package can
 * change them without setters.
 */
package verify.base;

import java.util.List;

/**
 * 请求实体类
 */
public class Request {
    /**
     * 请求的唯一标识
     */
    String requestId;
    /**
     * 请求的起点
     */
    String start;
    /**
     * 请求的终点
     */
    String end;
    /**
     * 所需业务的带宽信息
     */
    double bw;
    /**
     * 业务必须经过的节点
     */
    List<String> inevitableNodes;

    /**
     * The mandatory-node list is stored by reference, not copied.
     */
    public Request(String requestId, String start, String end, double bw, List<String> inevitableNodes) {
        this.requestId = requestId;
        this.start = start;
        this.end = end;
        this.bw = bw;
        this.inevitableNodes = inevitableNodes;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public double getBw() {
        return bw;
    }

    public List<String> getInevitableNodes() {
        return inevitableNodes;
    }
}
