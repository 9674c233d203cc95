/*
 * Base for screens backed by a view model whose type is the class's generic argument. The view
 * model is fetched in onAttach, and the layout is inflated from getLayoutId. onViewCreated builds
 * a loading dialog and an error dialog and binds them, along with toasts, to the view model's live
 * data. refresh runs on each resume, and the dialogs are dismissed when the view is destroyed.
 */
package app.ui.base

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import java.lang.reflect.ParameterizedType

abstract class BaseFragment<VM : BaseViewModel> : Fragment() {

    protected lateinit var viewModel: VM
    lateinit var progressDialog: ProgressDialog
    lateinit var errorDialog: AlertDialog

    abstract fun getLayoutId(): Int

    abstract fun refresh()

    /**
     * Reads the first type argument of the direct superclass, so a subclass must extend
     * BaseFragment directly with a concrete type, e.g. class F : BaseFragment<SomeVM>(); an
     * intermediate generic class makes the casts fail.
     */
    private fun getViewModelClass(): Class<VM> {
        return (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VM>
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, not only the first, so refresh must cope with
        // repeated calls.
        refresh()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(getLayoutId(), container, false)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onAttach runs before onCreateView and onViewCreated, so viewModel is ready when the
        // observers are added.
        viewModel = ViewModelProviders.of(this).get(getViewModelClass())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Init loading progress dialog
        progressDialog = ProgressDialog(requireContext()).apply {
            setTitle("Loading...")
            setMessage("Please wait")
            setCancelable(false)
        }
        // Error dialog shown when the view model reports an error
        errorDialog = AlertDialog.Builder(requireContext())
                .setMessage("This channel is currently offline, try again later")
                .setPositiveButton("OK", DismissClickListener)
                .create()

        // Observers are tied to the view lifecycle, so they stop at onDestroyView and are added
        // afresh for each new view.
        viewModel.loading.observe(viewLifecycleOwner, Observer {
            if (it) {
                progressDialog.show()
            } else {
                progressDialog.dismiss()
            }
        })
        // The emitted value is ignored; every emission shows the same error dialog.
        viewModel.showError.observe(viewLifecycleOwner, Observer {
            errorDialog.show()
        })
        viewModel.toast.observe(viewLifecycleOwner, Observer { message ->
            showToast(message)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The dialogs go with the view; a loading that still runs shows a new one on the next view.
        progressDialog.dismiss()
        errorDialog.dismiss()
    }

    fun showToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Holds no state, so one shared instance serves every fragment.
     */
    private object DismissClickListener: DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }
}
