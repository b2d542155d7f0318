/*
 * Declares the volume screen roles: the view takes a presenter and shows a list of ArchiveItems,
 * and the presenter adds nothing to BasePresenter.
 */
package photo.video.tool.editor.office2018.volumeinfo;

import java.util.List;

import photo.video.tool.editor.office2018.base.BasePresenter;
import photo.video.tool.editor.office2018.base.BaseView;
import photo.video.tool.editor.office2018.data.model.ArchiveItem;

public interface VolumeInfoContract {

    interface VolumeInfoView extends BaseView<VolumeInfoPresenter>{

        void showList(List<ArchiveItem> list);
    }

    interface VolumeInfoPresenter extends BasePresenter{

    }
}
