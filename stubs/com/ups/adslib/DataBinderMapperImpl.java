// Stand-in for the mapper of the ad library module (not in this repository): like the adapters
// library's stand-in, it binds no layout of this app.
package com.ups.adslib;

public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
