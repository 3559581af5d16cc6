/*
 * Keeps the bandwidth accounting for one box on a link. The box starts with its whole capacity
 * unused. Each allocation under a new id subtracts that bandwidth and records it under the id. A
 * request larger than what remains is refused.
 */
package verify.base;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 波箱的相关信息
 */
public class BoxInfo {
    /**
     * 频段所属的物理链路id
     */
    private String linkId;
    /**
     * 波箱号
     */
    private int offset;
    /**
     * 波箱的总带宽
     */
    private Double totalBandwidth;
    /**
     * 剩余可用带宽
     */
    private Double unusedBandWidth;
    /**
     * 频段上放置的不同服务类型的带宽
     */
    private Map<String, Double> goods = new HashMap<>();

    public BoxInfo(String linkId, int offset, double maxBandwidth) {
        this.linkId = linkId;
        this.offset = offset;
        totalBandwidth = maxBandwidth;
        unusedBandWidth = maxBandwidth;
    }

    /**
     * Returns the map's live key set, so the ids seen through it follow later allocations.
     */
    public Set<String> getServices() {
        return goods.keySet();
    }
    /**
     * 分配带宽，可以放下给true，不可以放下给false
     */
    public boolean allocBandwidth(String goodsId, double bandwidth) {
        // 重复分配，返回true
        if (goods.get(goodsId) != null) {
            // A repeated id is accepted without charging again, and the first recorded bandwidth
            // is kept even if the new value differs.
            return true;
        }
        // A request equal to the remainder fits; with 10 unused and 10 asked, unused drops to 0.
        if (bandwidth > unusedBandWidth) {
            System.out.println(this.linkId + " don't have enough space for " + goodsId + " in " + offset + " box!");
            return false;
        }
        // 分配空间
        unusedBandWidth -= bandwidth;
        goods.put(goodsId,bandwidth);
        return true;
    }
}
