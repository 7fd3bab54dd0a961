package io.flutter.plugin.editing

import android.app.Activity
import android.app.PictureInPictureParams

object j_2 {
    fun d() = PictureInPictureParams.Builder()

    fun x(activity: Activity, params: PictureInPictureParams) = activity.enterPictureInPictureMode(params)
}
