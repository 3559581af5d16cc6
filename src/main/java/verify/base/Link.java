/*
 * Models a link between two node ids that holds a fixed number of boxes, numbered from 1. Each box
 * is created on first allocation with the link's per-box capacity. Allocation and service lookups
 * turn the box number into an array index, so a number outside 1..boxNum throws
 * ArrayIndexOutOfBoundsException.
 */
package verify.base;

import java.util.HashSet;
import java.util.Set;

/**
 * 光链路实体类
 */
public class Link {
    /**
     * 边的唯一标识
     */
    private String linkId;
    /**
     * 边的起始节点
     */
    private String start;
    /**
     * 边的终止节点
     */
    private String end;

    /**
     * Capacity given to each box this link creates.
     */
    private double maxBoxWeight;

    private BoxInfo[] boxInfos;

    public Link(String linkId,String start,String end,int boxNum, double maxBoxWeight) {
        this.linkId = linkId;
        this.start = start;
        this.end = end;
        this.maxBoxWeight = maxBoxWeight;
        // 生成光链路上的波箱
        this.boxInfos = new BoxInfo[boxNum];
    }

    public String getLinkId() {
        return linkId;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }
    /**
     * 将请求分配到波箱中
     */
    public boolean allocReq(String reqId, double weight, int boxNo) {
        // Box numbers are 1-based, so box 1 lives in slot 0.
        int index = boxNo - 1;
        BoxInfo boxInfo = boxInfos[index];
        if (boxInfo == null) {
            // The box keeps boxNo, not the index, as its number for messages.
            BoxInfo newBox = new BoxInfo(linkId,boxNo,this.maxBoxWeight);
            boxInfos[index] = newBox;
            return newBox.allocBandwidth(reqId,weight);
        }
        return boxInfo.allocBandwidth(reqId, weight);
    }

    public Set<String> getService(int boxNo) {
        int index = boxNo - 1;
        BoxInfo boxInfo = boxInfos[index];
        if (boxInfo == null) {
            // Returns a fresh empty set rather than creating the box, so a lookup never changes
            // isBoxEmpty.
            return new HashSet<>();
        }
        return boxInfo.getServices();
    }

    /**
     * Turns false once allocReq has run on the box, even if that first allocation was refused for
     * lack of space.
     */
    public boolean isBoxEmpty(int boxNo) {
        return boxInfos[boxNo - 1] == null;
    }
}
