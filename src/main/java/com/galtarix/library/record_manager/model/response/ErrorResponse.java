/*
 * Read-only holder for one error message string, null until filled.
 */
package com.galtarix.library.record_manager.model.response;

import androidx.annotation.Keep;

@Keep
public class ErrorResponse
{
    private String error;


    public String getError()
    {
        return error;
    }
}
