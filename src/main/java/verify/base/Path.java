/*
 * Pairs an ordered list of link ids with a parallel list of box numbers. toString renders them as
 * two comma-separated lines.
 */
package verify.base;

import java.util.List;
import java.util.stream.Collectors;

/**
 * 路径实体类
 */
public class Path {

    private List<String> linkList;

    private List<Integer> channelNoList;

    /**
     * Both lists are stored by reference, so later changes made by the caller show up in this
     * path.
     */
    public Path(List<String> linkList,List<Integer> channelNoList) {
        this.linkList = linkList;
        this.channelNoList = channelNoList;
    }

    public List<String> getLinkList() {
        return linkList;
    }

    public void setLinkList(List<String> linkList) {
        this.linkList = linkList;
    }

    public List<Integer> getChannelNoList() {
        return channelNoList;
    }

    public void setChannelNoList(List<Integer> channelNoList) {
        this.channelNoList = channelNoList;
    }

    @Override
    public String toString() {
        // An empty link list prints "null" on both lines, whatever the box list holds.
        if (linkList.isEmpty()) {
            return "null" + "\n" +
                    "null" + "\n";
        }
        // With links A,B and boxes 3,5 the result is "A,B\n3,5\n", each line ending in a newline.
        StringBuilder stringBuilder = new StringBuilder();
        // 输出路径
        stringBuilder.append(linkList.stream()
                .collect(Collectors.joining(",")) + "\n");
        // 输出波箱
        stringBuilder.append(channelNoList.stream()
                .map(integer -> Integer.toString(integer))
                .collect(Collectors.joining(",")) + "\n");
        return stringBuilder.toString();
    }
}
