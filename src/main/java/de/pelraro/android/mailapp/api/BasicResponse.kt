/*
 * Gson-mapped error fields, empty by default, that other response types can extend.
 */
package de.pelraro.android.mailapp.api

import com.google.gson.annotations.SerializedName

open class BasicResponse {
    @SerializedName("error")
    var error : String = ""

    @SerializedName("error_description")
    var error_description : String = ""
}
