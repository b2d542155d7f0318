/*
 * Presenter contract with a start hook, subscribe, and an end hook, unSubscribe.
 */
package photo.video.tool.editor.office2018.base;

public interface BasePresenter {
    void subscribe();

    void unSubscribe();
}
