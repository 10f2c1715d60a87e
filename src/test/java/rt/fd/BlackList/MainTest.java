/*
 * Runs the plug-in end to end on the stub server. Each test pipes console lines into System.in,
 * captures everything the server prints to System.out, and then checks fragments of that text and
 * of the config.yml written under a temporary plugins folder. A line of the form "name: text" is a
 * player typing, "op name" makes that player an operator, and any other line is a console command.
 * Either "stop" or the end of input disables the plug-in. A test that must change the config after
 * the plug-in is enabled passes a Runnable, which run fires at the server's first read of input.
 */
package rt.fd.BlackList;

import static org.junit.Assert.assertEquals;

import java.io.*;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Each test starts the stand-in server as the README does and types console lines into it.
public class MainTest
{
  static final String HELP = "§b/blacklist add <word>", REFUSED = "§cYou dont have permission", NOTICE = "§0[§6BlackList§0] §c";

  @Rule
  public TemporaryFolder plugins = new TemporaryFolder();

  File config() {
    return new File(plugins.getRoot(), "BlackList/config.yml");
  }

  // Types the lines (after beforeInput, once the plug-in is enabled) and returns what the server prints.
  String run(Runnable beforeInput, String... lines) throws Exception {
    // The hook fires when the stream's pos is still 0, so only on the first read. The Scanner is
    // built after onEnable, so by then the default config already exists for the hook to change.
    System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes("UTF-8")) {
      public int read(byte[] b, int off, int len) {
        if (pos == 0 && beforeInput != null) beforeInput.run();
        return super.read(b, off, len);
      }
    });
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream stdout = System.out;
    System.setOut(new PrintStream(out, true, "UTF-8"));
    try {
      Server.main(new String[] { plugins.getRoot().getPath() });
    } finally {
      // Restoring System.out in finally means a server that throws cannot leave later tests
      // printing into this buffer.
      System.setOut(stdout);
    }
    return out.toString("UTF-8");
  }

  // Each part must be in the text, or must not be when it starts with "!".
  static void check(String text, String... parts) {
    // For example, "!<bob>" asserts that the text lacks "<bob>". The whole output is the failure
    // message, so a failing test shows everything the server printed.
    for (String part : parts)
      assertEquals(text, !part.startsWith("!"), text.contains(part.replaceFirst("^!", "")));
  }

  @Test
  public void enableWritesTheConfigAndDisableLogs() throws Exception {
    check(run(null, "stop"), "[INFO] BlackList has been disabled.");
    check(Files.readString(config().toPath()), "noob", "min-message-length: 5");
  }

  @Test
  public void blockedWordInAnyCase() throws Exception {
    check(run(null, "bob: you NooB", "carol: hi"), "[to bob] " + NOTICE + "That word is blocked", "!<bob>", "<carol> hi");
  }

  @Test
  public void helpWithNoOrUnknownArgument() throws Exception {
    check(run(null, "bob: /blacklist", "carol: /blacklist what"), "[to bob] " + HELP, "[to carol] " + HELP);
  }

  @Test
  public void addStoresTheWordLowercased() throws Exception {
    String out = run(null, "op alice", "alice: /blacklist add", "bob: /blacklist add xx", "alice: /blacklist add BadWord", "carol: a BADWORD");
    // Alice's bare add was typed before bob's line. Cutting the output at alice's first reply and
    // still finding bob's refusal shows that the bare add printed nothing.
    check(out.substring(0, out.indexOf("[to alice]")), "![to alice]", "[to bob] " + REFUSED);
    check(out, "[to alice] §aAdded the word BadWord to the BlackList!", "!<carol>");
    check(Files.readString(config().toPath()), "badword]", "!xx");
  }

  @Test
  public void removeOrSayItIsNotThere() throws Exception {
    check(run(null, "op alice", "bob: /blacklist remove noob", "alice: /blacklist remove NOOB", "alice: /blacklist remove y", "carol: noob"),
        "[to bob] " + REFUSED, "[to alice] §aRemoved the word NOOB", "[to alice] §cThat word is not in the BlackList", "<carol> noob");
    check(Files.readString(config().toPath()), "!noob");
  }

  @Test
  public void reloadReadsAWordAddedByHand() throws Exception {
    Runnable addByHand = () -> {
      // This appends a second blacklist key to the file. SnakeYAML keeps the later value of a
      // duplicate key, so after a reload the list read is just xyzzy.
      try (Writer out = new FileWriter(config(), true)) {
        out.write("blacklist: [xyzzy]\n");
      } catch (IOException ex) {
        throw new UncheckedIOException(ex);
      }
    };
    // The middle line has no colon, so Server dispatches it with System.out::println as the
    // sender, which is why the reply appears on a bare line.
    check(run(addByHand, "bob: /blacklist reload", "blacklist reload", "carol: xyzzy"), "[to bob] " + REFUSED, "\nReload Complete", "!<carol>");
  }

  @Test
  public void chatSpamExceptForOperators() throws Exception {
    check(run(null, "op alice", "bob: one", "bob: two", "alice: three", "alice: four"),
        "<bob> one", "[to bob] " + NOTICE + "One chat line", "!<bob> two", "<alice> four");
  }

  @Test
  public void commandSoonAfterChat() throws Exception {
    check(run(null, "bob: one", "bob: /blacklist"), "[to bob] " + NOTICE + "One command", "!" + HELP);
  }

  @Test
  public void capsOnlyOverTheLimit() throws Exception {
    check(run(null, "op alice", "bob: HELLO EVERYONE", "carol: ABCdef", "dave: ABCD", "alice: SHOUTING"),
        "<bob> hello everyone", "<carol> ABCdef", "<dave> ABCD", "<alice> SHOUTING");
  }

  @Test
  public void chatStartingWith7RunsACommand() throws Exception {
    check(run(null, "op alice", "alice: 7blacklist add Foo7 please"), "!<alice>",
        "[to alice] §6Made the message §a7blacklist add Foo7 please§6 to command §a/blacklist add foo", "[to alice] §aAdded the word Foo");
  }

  @Test
  public void addressesAndDomainsCensored() throws Exception {
    check(run(null, "bob: join 1.2.3.4 now", "carol: see example.com", "dave: so, it is"),
        "<bob> join §c[CENSORED]§f now", "<carol> see §c[CENSORED]§f", "<dave> so, it is");
  }
}
