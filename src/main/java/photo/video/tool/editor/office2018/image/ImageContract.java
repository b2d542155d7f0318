/*
 * Marks the image presenter's contract; it adds no methods to BasePresenter.
 */
package photo.video.tool.editor.office2018.image;

import photo.video.tool.editor.office2018.base.BasePresenter;

public interface ImageContract extends BasePresenter {
}
