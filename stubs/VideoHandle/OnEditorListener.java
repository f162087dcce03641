// Stand-in for EpMedia's VideoHandle.OnEditorListener (not served by any registry here): what EpEditor reports back.
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    void onProgress(float progress);
}
