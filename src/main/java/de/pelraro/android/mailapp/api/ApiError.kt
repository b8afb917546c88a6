package de.pelraro.android.mailapp.api

/** An error answer of the API: its code ("error") and text ("error_description"). */
class ApiError(val error: String, val description: String)
