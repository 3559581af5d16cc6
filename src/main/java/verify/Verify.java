/*
 * Checks a result file against a topology-and-request input file and prints a score. main reads
 * the input first (nodes, links, box count, weight limit, requests), then the results, which are
 * checked per request for known link names, box numbers in range, path orientation, continuity,
 * loops, end node and required nodes. Accepted results are then replayed onto the links box by
 * box. Workers are placed at path ends and at junctions where the box or its goods set changes,
 * and each node's total is checked against its limit. Every step reads the maps the two readers
 * fill, so the calls must run in that order; any exception aborts and prints the no-result score
 * instead.
 */
package verify;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import verify.base.Link;
import verify.base.Node;
import verify.base.Path;
import verify.base.Request;
import verify.base.Result;

public class Verify {
    //私有属性
    private int index = 1;
    /**
     * Static, so shared by all instances; read from the input header and used as the inclusive
     * upper bound for box numbers in results.
     */
    private static int boxNum; // 贝的数量
    /**
     * Read from the input header and passed unchanged to every Link.
     */
    private static double maxWeight;  // 链路最大承载货物重量
    private Map<String, Node> nodeMap = new HashMap<>();  // 空间节点集合
    private Map<String, Link> linkMap = new HashMap<>();  // 链路集合
    private Map<String, Request> requestMap = new HashMap<>();  // 请求集合
    private Map<String, Result> resultMap = new HashMap<>();  // 请求结果集合

    /**
     * Taken from the result file header, not counted; readResults compares it with the real
     * failures and checkWorkersNum uses it in the score.
     */
    private int failedReqsNum;  // 无法部署的请求的数量
    private double totalFailedReqBandwidth;  // 无法部署的请求的总带宽

    /**
     * constructor
     */
    public Verify(int index) {
        this.index = index;
    }

    /**
     * read input file
     */
    private void readTopoAndRequest(String requestPath) {
        // Expects a header "nodeNum,linkNum,boxNum,maxWeight", then nodeNum lines "id,int",
        // linkNum lines "linkId,src,dst", a line with the request count, and that many lines
        // "id,start,end,bandwidth,required...".
        try (BufferedReader in = new BufferedReader(new FileReader(requestPath))) {

            // read node and link num
            String s = in.readLine();
            String[] dataSize = s.split(",");
            int nodeNum = Integer.parseInt(dataSize[0]);
            int linkNum = Integer.parseInt(dataSize[1]);
            boxNum = Integer.parseInt(dataSize[2]);
            maxWeight = Double.parseDouble(dataSize[3]);

            // create node
            for (int i = 0; i < nodeNum; i++) {
                s = in.readLine();
                String[] temp = s.split(",");
                // The integer second field and the global box count are handed to each Node.
                nodeMap.put(temp[0], new Node(temp[0], Integer.parseInt(temp[1]), boxNum));
            }

            // create link and set starts and ends
            for (int i = 0; i < linkNum; i++) {
                s = in.readLine();
                String[] temp = s.split(",");
                // Nodes must already be read, since both endpoints are looked up; a link is stored
                // in linkMap before that check runs.
                Link newLink = new Link(temp[0], temp[1], temp[2], boxNum, maxWeight);
                linkMap.put(temp[0], newLink);
                // add link to nodes
                Node srcNode = nodeMap.get(temp[1]);
                Node dstNode = nodeMap.get(temp[2]);
                if (srcNode == null || dstNode == null) {
                    throw new IllegalArgumentException(temp[0] + " link has illegal src or dst node name!");
                }
                // A link is registered on both endpoints, so links are treated as undirected here
                // and in hasCircle.
                srcNode.addRelatedLink(newLink);
                dstNode.addRelatedLink(newLink);
            }

            // get requests
            s = in.readLine();
            int requestNum = Integer.parseInt(s);
            for (int i = 0; i < requestNum; i++) {  // for each request
                s = in.readLine();
                String[] temp = s.split(",");
                List<String> inevitableList = new ArrayList<>();    // 必到节点
                // "null" in the fifth field means no required nodes; otherwise every field from
                // the fifth on is one, e.g. "r1,A,D,30,B,C" gives required nodes [B, C].
                if (!"null".equals(temp[4])) {
                    for (int j = 4; j < temp.length; j++) {
                        inevitableList.add(temp[j]);
                    }
                }
                Request r = new Request(temp[0], temp[1], temp[2],
                        Double.parseDouble(temp[3]), inevitableList);
                requestMap.put(temp[0], r);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * read result file
     *
     * @param resultPath the result file path
     */
    private void readResults(String resultPath) throws IOException {
        int reqNum = requestMap.size();  // 总请求数量
        double totalFailedBW = 0;  // 无法部署的总带宽
        Set<String> failedReqs = new HashSet<>();  // 无法部署的请求

        try (BufferedReader in = new BufferedReader(new FileReader(resultPath))) {
            String s = in.readLine();
            String[] dataSize = s.split(",");
            failedReqsNum = Integer.parseInt(dataSize[0]);  //未成功部署的请求数量
            totalFailedReqBandwidth = Double.parseDouble(dataSize[1]);  // 未成功部署的请求的总带宽

            for (int i = 0; i < reqNum; i++) {  // for each request
                s = in.readLine();
                Request tempReq = requestMap.get(s);
                if (tempReq == null) {
                    throw new IllegalArgumentException(s + "is illegal request name!");
                }
                String reqId = s;
                s = in.readLine(); // 链路
                // A failed request needs "null" on both lines; its input bandwidth is added to the
                // counted failed total.
                if (s.equals("null")) {   // failed request
                    s = in.readLine();
                    if (!s.equals("null")) {
                        throw new IllegalArgumentException(reqId + " has illgeal result!");
                    }
                    totalFailedBW += tempReq.getBw();
                    // The duplicate check covers both sets, so an id listed once as failed and
                    // once as routed is rejected too.
                    if (resultMap.get(reqId) != null || failedReqs.contains(reqId)) {
                        throw new IllegalArgumentException(reqId + " has more than one result!");
                    }
                    failedReqs.add(reqId);
                } else {  // successful request
                    if (resultMap.get(reqId) != null || failedReqs.contains(reqId)) {
                        throw new IllegalArgumentException(reqId + " has more than one result!");
                    }

                    // 判断链路是否合法
                    String[] links = s.split(",");
                    List<String> linkList = new ArrayList<>();
                    for (String linkId : links) {
                        if (linkMap.get(linkId) == null) {
                            throw new IllegalArgumentException(linkId + " is an illegal request id!");
                        }
                        linkList.add(linkId);
                    }

                    // get channel no
                    s = in.readLine();
                    String[] channels = s.split(",");
                    List<Integer> channelList = new ArrayList<>();
                    for (String channelId : channels) {   // for each channel(car)
                        int channelNo = Integer.parseInt(channelId);
                        // Box numbers are 1-based: with boxNum 4, only 1 to 4 pass.
                        if (channelNo > boxNum || channelNo <= 0) {
                            throw new IllegalArgumentException(channelNo + " is an illgeal car NO! which must be between " +
                                    "[1," + boxNum + "]!");
                        }
                        channelList.add(channelNo);
                    }
                    if (linkList.size() != channelList.size()) {
                        throw new IllegalArgumentException(tempReq.getRequestId() + " link size isn't equal with car " +
                                "number!");
                    } else {  // 检查环
                        // 首尾颠倒
                        Link firstLink = linkMap.get(linkList.get(0));
                        if (tempReq.getEnd().equals(firstLink.getStart()) || tempReq.getEnd().equals(firstLink.getEnd())) {
                            Collections.reverse(linkList);
                            Collections.reverse(channelList);
                        } else if (!(tempReq.getStart().equals(firstLink.getStart()) || tempReq.getStart().equals(firstLink.getEnd()))) {
                            throw new IllegalArgumentException(tempReq.getRequestId() + "'s path is illegal!");
                        }

                        // Besides detecting loops, hasCircle throws on a gap in the path, a wrong
                        // end node or a missed required node.
                        if (hasCircle(tempReq, linkList)) {  // 有环路
                            throw new IllegalArgumentException(tempReq.getRequestId() + "'s path is illegal!");
                        }
                    }
                    resultMap.put(reqId, new Result(reqId, tempReq.getBw(), new Path(linkList, channelList)));
                }
            }
            // 验证结果中无法部署的请求的数量与描述是否一致
            if (failedReqsNum != failedReqs.size() || !(Math.abs(totalFailedReqBandwidth - totalFailedBW) < 0.01)) {
                throw new IllegalArgumentException("failed request number or total failed goods weight is incorrect!");
            }
            //验证输出结果的数量
            if (failedReqs.size() + resultMap.size() != requestMap.size()) {
                throw new IllegalArgumentException("lock of some requests' result!");
            }
        }
    }

    /**
     * 检查某个请求的部署结果中是否包含环。
     *
     * @return 如果成功部署的请求中有环，则返回true；否则返回false
     */
    private boolean hasCircle(Request serviceReq, List<String> linkList) {
        String src = serviceReq.getStart();
        String dst = serviceReq.getEnd();
        String currentNode = src;
        Set<String> nodeIds = new HashSet<>();
        nodeIds.add(src);
        for (String linkId : linkList) {
            Link currentLink = linkMap.get(linkId);
            String start = currentLink.getStart();
            String end = currentLink.getEnd();
            if (start.equals(currentNode)) {
                currentNode = end;
            } else if (end.equals(currentNode)) {
                currentNode = start;
            } else {
                throw new IllegalArgumentException(serviceReq.getRequestId() + "'s path is not continuous!");
            }
            if (currentNode != null) {
                if (nodeIds.contains(currentNode)) { //包含环路
                    return true;
                } else {
                    nodeIds.add(currentNode);
                }
            }
        }
        // Reached only when no node repeated; the walk must stop exactly on the request's end
        // node.
        if (!dst.equals(currentNode)) {
            throw new IllegalArgumentException(serviceReq.getRequestId() + "'s path has incorrect dst node!");
        } else { // 不包含环，判断是否经过必要节点
            List<String> inevitableNodes = serviceReq.getInevitableNodes();
            if (inevitableNodes != null && !inevitableNodes.isEmpty()) {
                for (String inevitableNode : inevitableNodes) {
                    if (!nodeIds.contains(inevitableNode)) {
                        throw new IllegalArgumentException(serviceReq.getRequestId() + "'s inevitable node: " + inevitableNode + " " +
                                "is not reached!");
                    }
                }
                return false;   // 不包含环，且经过了所有必要节点
            } else {  // 不包含环，没有必要节点
                return false;
            }
        }
    }

    /**
     * 部署全部请求。
     */
    private void deployAllReq() {
        // HashMap order is unspecified, so results are allocated in no fixed order; the first
        // allocReq that returns false aborts the whole check.
        for (Result result : resultMap.values()) {
            String reqId = result.getRequestId();
            // The weight here is the request's bandwidth, as readResults stores it into each
            // Result.
            double weight = result.getWeight();
            Path path = result.getPath();

            List<String> linkList = path.getLinkList();
            List<Integer> channelList = path.getChannelNoList();
            // allocate link and channel
            for (int i = 0; i < linkList.size(); i++) {
                Link link = linkMap.get(linkList.get(i));
                int boxNo = channelList.get(i);
                if (!link.allocReq(reqId, weight, boxNo)) {
                    throw new IllegalArgumentException(reqId + " failed to allocate resource!");
                }
            }
        }
    }

    /**
     * 部署拣货人员
     */
    private void deployAllWorkers() {
        for (Result result : resultMap.values()) {  // for each request
            Path path = result.getPath();
            List<String> linkList = path.getLinkList();
            List<Integer> channelList = path.getChannelNoList();
            Request request = requestMap.get(result.getRequestId());
            String src = request.getStart();
            String dst = request.getEnd();

            // first node
            Link firstLink = linkMap.get(linkList.get(0));
            int firstBoxNo = channelList.get(0);
            nodeMap.get(src).allocWorkers(firstLink, firstBoxNo);

            int pathLength = linkList.size();
            if (pathLength > 1) {
                for (int i = 0; i < linkList.size() - 1; i++) {   // to length-1 link
                    Link currLink = linkMap.get(linkList.get(i));
                    int currBoxNo = channelList.get(i);
                    Link nextLink = linkMap.get(linkList.get(i + 1));
                    int nextBoxNo = channelList.get(i + 1);

                    // Consecutive links must share an endpoint; that node hosts the junction
                    // workers.
                    Node commonNode = nodeMap.get(getCommonNode(currLink, nextLink));
                    if (currBoxNo == nextBoxNo) {
                        // Workers are placed on both sides of a junction unless the box number
                        // stays the same and both boxes hold the same goods set.
                        if (!hasSameServices(currLink.getService(currBoxNo), nextLink.getService(nextBoxNo))) {   // same box no, different goods
                            commonNode.allocWorkers(currLink, currBoxNo);
                            commonNode.allocWorkers(nextLink, nextBoxNo);
                        }
                    } else {  // different box no
                        commonNode.allocWorkers(currLink, currBoxNo);
                        commonNode.allocWorkers(nextLink, nextBoxNo);
                    }
                }
            }
            // last node
            Link lastLink = linkMap.get(linkList.get(pathLength - 1));
            int lastBoxNo = channelList.get(pathLength - 1);
            nodeMap.get(dst).allocWorkers(lastLink, lastBoxNo);
        }
    }

    /**
     * 获取两个相邻链路的公共节点
     *
     * @return 公共节点的id
     */
    private String getCommonNode(Link currLink, Link nextLink) {
        String currStart = currLink.getStart();
        String currEnd = currLink.getEnd();
        String nextStart = nextLink.getStart();
        String nextEnd = nextLink.getEnd();
        if (currStart.equals(nextStart)) {
            return currStart;
        } else if (currStart.equals(nextEnd)) {
            return currStart;
        } else if (currEnd.equals(nextStart)) {
            return currEnd;
        } else if (currEnd.equals(nextEnd)) {
            return currEnd;
        }
        throw new IllegalArgumentException(currLink.getLinkId() + " and " + nextLink.getLinkId() + " is not related!");
    }

    /**
     * 判断两个贝内存放货物的集合是否相同
     *
     * @param s1 贝s1的货物集合
     * @param s2 贝s2的货物集合
     * @return 如果相同，返回true；否则返回false
     */
    private boolean hasSameServices(Set<String> s1, Set<String> s2) {
        // Set.equals compares contents, so order and the set implementation do not matter.
        return s1.equals(s2);
    }

    /**
     * 计算需要部署的拣货人员数量
     */
    private boolean checkWorkersNum() {
        int workersNum = 0;
        for (Node node : nodeMap.values()) {
            int maxWorkers = node.getMaxWorkerNum();
            Map<String, int[]> workerMap = node.getWorkersMap();

            int totalWorkerNum = 0;
            for (int[] worker : workerMap.values()) {
                totalWorkerNum += Arrays.stream(worker).sum();
            }
            if (totalWorkerNum > maxWorkers) {
                throw new IllegalArgumentException(node.getNodeId() + "'s worker is more than max value!");
            }
            workersNum += totalWorkerNum;
        }

        System.out.println("总共使用的拣货员人数：" + workersNum);
        double fitness = failedReqsNum + totalFailedReqBandwidth / 100;
        System.out.printf("结果正确，其目标函数值为：%.2f\n", fitness);
        return true;
    }

    /**
     * 当结果为空或者不可行时，获取这个用例的得分。
     */
    public double getNoResultValue() {
        // Worst-case score with every request failed: count plus total bandwidth over 100, e.g.
        // three requests of 100, 50 and 50 give 3 + 2 = 5.00.
        double maxValue = requestMap.size();
        for (Request request : requestMap.values()) {
            maxValue += request.getBw() / 100;
        }
        return maxValue;
    }

    public static void main(String[] args) {
        // Runs once, with i equal to 1.
        for (int i = 1; i <= 1; i++) {
            Verify validation = new Verify(i);
            // args[0] is the input file and args[1] the result file.
            validation.readTopoAndRequest(args[0]);   // read input
            // Computed before reading results so it can be printed when any later step throws.
            double failedResultValue = validation.getNoResultValue();
            try {
                validation.readResults(args[1]);   // read result
                validation.deployAllReq();
                validation.deployAllWorkers();
                if (validation.checkWorkersNum()) {
                    System.out.println("success.");
                }
            } catch (Exception e) {
                System.out.println(e.getMessage());
                System.out.printf("failed! 用例得分：%.2f\n", failedResultValue);
            }
        }
    }
}
