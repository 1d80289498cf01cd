package com.rensaza.basemodule.dialog;

/**
 * Button callbacks of SimpleDialog.
 */
public interface SimpleCallback {
  void onCancel();

  void onConfirm();
}
