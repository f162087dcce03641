// Stand-in for EpMedia's VideoHandle.EpEditor (not served by any registry here): runs the command with the
// system's ffmpeg (Debian's ffmpeg package) instead of the bundled native library.
package VideoHandle;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EpEditor {

    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    /**
     * Runs "ffmpeg " + cmd on its own thread, the arguments split on spaces.
     *
     * @param duration the length of the video in microseconds, for onProgress; 0: unknown, no progress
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
                Process process = new ProcessBuilder(command)
                        .redirectErrorStream(true)
                        .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")))
                        .start();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        Matcher matcher = TIME.matcher(line);
                        if (duration > 0 && matcher.find()) {
                            double seconds = Integer.parseInt(matcher.group(1)) * 3600
                                    + Integer.parseInt(matcher.group(2)) * 60 + Double.parseDouble(matcher.group(3));
                            onEditorListener.onProgress((float) Math.min(1, seconds * 1000000 / duration));
                        }
                    }
                }
                exit = process.waitFor();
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
