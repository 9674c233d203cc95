package app.ui.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * What every tab shows the same way; BaseFragment observes it.
 */
abstract class BaseViewModel : ViewModel() {
    // True while the player buffers: the progress dialog shows.
    val loading = MutableLiveData<Boolean>()
    // A stream that could not be played: the offline dialog shows.
    val showError = LiveEvent<Boolean>()
    // The message of a load that failed, shown as a toast.
    val toast = LiveEvent<String>()
}
