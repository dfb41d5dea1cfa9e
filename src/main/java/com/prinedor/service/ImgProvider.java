/*
 * FileProvider subclass that adds no behaviour of its own.
 */
package com.prinedor.service;

import android.support.v4.content.FileProvider;

public class ImgProvider extends FileProvider {


}
