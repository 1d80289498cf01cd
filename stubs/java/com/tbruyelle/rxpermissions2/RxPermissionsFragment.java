// Stand-in for RxPermissions' headless fragment: sends the permission request and hands the answer to the
// waiting subscriber.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import io.reactivex.subjects.PublishSubject;

public class RxPermissionsFragment extends Fragment {

    private final SparseArray<PublishSubject<Boolean>> waiting = new SparseArray<>();
    private int nextRequestCode = 42;

    @SuppressWarnings("deprecation")
    void request(String[] permissions, PublishSubject<Boolean> result) {
        int requestCode = nextRequestCode++;
        waiting.put(requestCode, result);
        requestPermissions(permissions, requestCode);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PublishSubject<Boolean> result = waiting.get(requestCode);
        if (result == null) {
            return;
        }
        waiting.remove(requestCode);
        boolean allGranted = grantResults.length > 0;
        for (int grant : grantResults) {
            allGranted &= grant == PackageManager.PERMISSION_GRANTED;
        }
        result.onNext(allGranted);
        result.onComplete();
    }
}
