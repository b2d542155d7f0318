/*
 * Feeds the home screen its volume list. The constructor registers with the view, and each
 * subscribe pushes the repository's current volumes; unSubscribe has nothing to release.
 */
package photo.video.tool.editor.office2018.main;

import photo.video.tool.editor.office2018.data.AudioRepository;

public class MainPresenterImpl implements MainContract.MainBase {

    private MainContract.MainPresenter view;
    private AudioRepository repository;

    public MainPresenterImpl(MainContract.MainPresenter view, AudioRepository repository) {
        this.view = view;
        this.repository = repository;
        view.setPresenter(this);
    }

    @Override
    public void subscribe() {
        view.showVolumeList(repository.getVolumes());
    }

    @Override
    public void unSubscribe() {
    }
}
