/*
 * Empty class with no fields and only a no-argument constructor.
 */
package com.example.zerocloud.ui.pwdmanager;

class PwdPlaceholder
{
    PwdPlaceholder()
    {
    }
}
