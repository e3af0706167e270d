/*
 * Menu state holding the id of a single tool, or null.
 */
package ly.img.android.pesdk.ui.model.state

import ly.img.android.pesdk.backend.model.state.manager.State

class UiStateMenu : State() {
    var singleToolId: String? = null
}
