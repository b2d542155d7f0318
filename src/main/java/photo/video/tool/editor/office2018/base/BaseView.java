/*
 * Views receive their presenter of type T through setPresenter.
 */
package photo.video.tool.editor.office2018.base;

public interface BaseView<T> {
    void setPresenter(T presenter);
}
