package com.galtarix.library.record_manager.model.raw;

import androidx.annotation.Keep;

/**
 * Body of the token request (api-token-auth/): the account name and its password.
 */
@Keep
public class TokenAuth
{
    private String username;
    private String password;


    public TokenAuth(String username, String password)
    {
        this.username = username;
        this.password = password;
    }
}
