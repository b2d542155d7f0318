/*
 * Holds the app's single shared log tag constant.
 */
package photo.video.tool.editor.office2018.helper;

public class LogTags {

    public static final String TAG = "office2018";
}
