/*
 * Empty serializable type that declares no fields or methods.
 */
package com.example.zerocloud.cloud.model;

import java.io.Serializable;

public class BaseResponse implements Serializable {
}
