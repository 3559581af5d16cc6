/*
 * Represents a node with a port limit and the set of links attached to it. It records, per link
 * id, which boxes on that link carry a worker. A link must first be registered through
 * addRelatedLink; allocWorkers rejects any other link. Worker marks are arrays of boxNum flags
 * indexed by the 1-based box number minus one.
 */
package verify.base;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 节点实体类
 */
public class Node {

    private String nodeId;
    /**
     * 最大worker数量
     */
    private int maxWorkerNum;
    /**
     * 链路上的波箱数量
     */
    private int boxNum;
    /**
     * 与节点相连的链路
     */
    private Set<Link> relatedLinks = new HashSet<>();
    /**
     * 该节点在频段上是否配置过worker
     * 不可以在同一频段上配置多个worker
     */
    private Map<String, int[]> workersMap = new HashMap<>();
    /**
     * 剩余可用端口数
     */
    private int remainPorts;

    public Node(String nodeId, int maxPortNum, int boxNum) {
        this.nodeId = nodeId;
        // The port limit sets both the worker maximum and the starting count of free ports.
        this.maxWorkerNum = maxPortNum;
        this.boxNum = boxNum;
        this.remainPorts = maxPortNum;
    }

    public String getNodeId() {
        return nodeId;
    }

    public int getMaxWorkerNum() {
        return maxWorkerNum;
    }

    /**
     * Returns the live map, so callers see and can alter the stored flag arrays.
     */
    public Map<String, int[]> getWorkersMap() {
        return workersMap;
    }

    public void addRelatedLink(Link link) {
        // Link has no equals of its own, so duplicates are detected by object identity.
        if (relatedLinks.contains(link)) {
            return;
        }
        relatedLinks.add(link);
    }

    public Set<Link> getRelatedLinks() {
        return relatedLinks;
    }

    public int getRemainPorts() {
        return remainPorts;
    }

    public void allocWorkers(Link link,int boxNo) {
        String linkId = link.getLinkId();
        // 必须在相连的上面配置
        if (!relatedLinks.contains(link)) {
            throw new IllegalArgumentException(nodeId + " is not related with " + linkId);
        }
        // 这里减1
        int index = boxNo - 1;
        int[] workers = workersMap.get(linkId);
        if (workers == null) {
            // The array is sized by this node's boxNum, so a box number above it or below 1 throws
            // here.
            int[] newWorkers = new int[boxNum];
            newWorkers[index] = 1;
            workersMap.put(linkId, newWorkers);
        } else {
            // Marking an already marked box leaves it at 1; the flags record presence, not a
            // count.
            workers[index] = 1;
        }
    }
}
