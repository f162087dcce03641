// Stand-in for EpMedia's VideoHandle.EpEditor (not served by any registry here): runs the command with the
// system's ffmpeg (Debian's ffmpeg package) instead of the bundled native library.
package VideoHandle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EpEditor {

    /**
     * Runs "ffmpeg " + cmd on its own thread, the arguments split on spaces, and reports its exit status.
     *
     * @param duration the length of the video in microseconds, for progress; the callers pass 0 (no progress)
     */
    public static void execCmd(final String cmd, final long duration, final OnEditorListener onEditorListener) {
        new Thread(() -> {
            List<String> command = new ArrayList<>();
            command.add("ffmpeg");
            for (String part : cmd.split(" ")) {
                if (!part.isEmpty()) {
                    command.add(part);
                }
            }
            int exit;
            try {
                exit = new ProcessBuilder(command)
                        .redirectErrorStream(true)
                        .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                        .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")))
                        .start()
                        .waitFor();
            } catch (Exception e) {
                exit = -1;
            }
            if (exit == 0) {
                onEditorListener.onSuccess();
            } else {
                onEditorListener.onFailure();
            }
        }).start();
    }
}
