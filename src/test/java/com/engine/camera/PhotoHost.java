package com.engine.camera;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** The other code BaseCameraActivity is made for: a subclass that starts the choice and keeps what its listener hears. */
public class PhotoHost extends BaseCameraActivity implements BaseCameraActivity.OnSelectPhotoInterface {
    final List<String> done = new ArrayList<>();
    int cancels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOnSelectPhotoListener(this);
    }

    void choose() {
        startChoosePhotoByDialogMode();
    }

    @Override
    public void onCropImageDone(String path) {
        done.add(path);
    }

    @Override
    public void onCropImageCancel() {
        cancels++;
    }
}
