/* Stand-in for the styled-dialogs ISimpleDialogListener: SimpleDialogFragment reports its button clicks here with its request code. */
package eu.inmite.android.lib.dialogs;

public interface ISimpleDialogListener {

	void onPositiveButtonClicked(int requestCode);

	void onNegativeButtonClicked(int requestCode);

	void onNeutralButtonClicked(int requestCode);
}
