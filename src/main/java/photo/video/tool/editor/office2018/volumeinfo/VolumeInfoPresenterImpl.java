/*
 * Supplies the volume-info screen with the repository's storage volumes. The constructor registers
 * with the view, subscribe pushes the current list through showList, and unSubscribe does nothing.
 */
package photo.video.tool.editor.office2018.volumeinfo;

import photo.video.tool.editor.office2018.data.AudioRepository;

public class VolumeInfoPresenterImpl implements VolumeInfoContract.VolumeInfoPresenter {

    private VolumeInfoContract.VolumeInfoView view;
    private AudioRepository repository;

    public VolumeInfoPresenterImpl(VolumeInfoContract.VolumeInfoView view, AudioRepository repository) {
        this.view = view;
        this.repository = repository;
        view.setPresenter(this);
    }

    @Override
    public void subscribe() {
        view.showList(repository.getVolumes());
    }

    @Override
    public void unSubscribe() {
    }
}
