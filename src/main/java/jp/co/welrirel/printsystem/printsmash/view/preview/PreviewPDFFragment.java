/*
 * An empty fragment that adds nothing to the base Fragment behaviour.
 */
package jp.co.welrirel.printsystem.printsmash.view.preview;

import androidx.fragment.app.Fragment;

public class PreviewPDFFragment extends Fragment {

}
