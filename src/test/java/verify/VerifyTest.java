/*
 * Runs the checker's main method on the sample input and a result text, captures what it prints
 * and compares that text. Most cases write a variant of a passing result to a temporary file, so
 * that each one trips a single rule. A rejected result must print its reason followed by a fixed
 * failure line with the case score.
 */
package verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * 在样例输入上运行校验程序，检查其输出
 */
public class VerifyTest {
    private static final String INPUT = "sample/input.txt";
    private static final String SUCCESS = "总共使用的拣货员人数：6\n结果正确，其目标函数值为：1.90\nsuccess.\n";
    /**
     * Result text holds three lines per request: the id, its comma-separated path nodes, and one
     * car number per node. Most cases share these r2 and r3 blocks.
     */
    private static final String R2_R3 = "r2\nL3\n2\nr3\nL2\n1\n";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String run(String input, String result) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        // Autoflush is on, and the old stream is restored in finally so that a thrown exception
        // does not leave later test output captured.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            Verify.main(new String[]{input, result});
        } finally {
            System.setOut(old);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * 用样例输入校验给定的结果文本，返回程序的输出
     */
    private String verify(String result) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), result.getBytes(StandardCharsets.UTF_8));
        return run(INPUT, file.getPath());
    }

    private void assertRejected(String reason, String result) throws Exception {
        assertEquals(reason + "\nfailed! 用例得分：5.80\n", verify(result));
    }

    @Test
    public void sampleResultIsVerified() throws Exception {
        assertEquals(SUCCESS, run(INPUT, "sample/result.txt"));
    }

    @Test
    public void wrongResultIsRejected() throws Exception {
        assertRejected("L9 is an illegal request id!", "1,90\nr1\nL1,L9\n1,1\n" + R2_R3 + "r4\nnull\nnull\n");
    }

    @Test
    public void routeRules() throws Exception {
        // Listing r1's nodes in reverse order is still accepted, with the same objective value.
        assertEquals(SUCCESS, verify("1,90\nr1\nL2,L1\n1,1\n" + R2_R3 + "r4\nnull\nnull\n"));
        assertRejected("r2's path is illegal!", "1,90\nr1\nL1,L2\n1,1\nr2\nL3,L3\n2,2\nr3\nL2\n1\nr4\nnull\nnull\n");
        assertRejected("r1's inevitable node: B is not reached!", "1,90\nr1\nL4\n1\n" + R2_R3 + "r4\nnull\nnull\n");
        assertRejected("3 is an illgeal car NO! which must be between [1,2]!",
                "1,90\nr1\nL1,L2\n1,3\n" + R2_R3 + "r4\nnull\nnull\n");
    }

    @Test
    public void loadRules() throws Exception {
        // Only the tail is checked, because the lines printed before the failure are not fixed by
        // this test.
        String output = verify("0,0\nr1\nL1,L2\n1,1\n" + R2_R3 + "r4\nL3\n2\n");
        assertTrue(output, output.contains("failed to allocate resource!\nfailed! 用例得分：5.80\n"));
        assertRejected("D's worker is more than max value!", "0,0\nr1\nL1,L2\n1,1\n" + R2_R3 + "r4\nL3\n1\n");
    }

    @Test
    public void resultCountRules() throws Exception {
        // Changing only the first line's second value from 90 to 80 is enough to fail the
        // failed-request totals check.
        assertRejected("failed request number or total failed goods weight is incorrect!",
                "1,80\nr1\nL1,L2\n1,1\n" + R2_R3 + "r4\nnull\nnull\n");
        assertRejected("r1 has more than one result!", "1,90\nr1\nL1,L2\n1,1\n" + R2_R3 + "r1\nnull\nnull\n");
    }
}
