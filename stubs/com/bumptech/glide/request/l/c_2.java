// Stand-in for Glide's minified com.bumptech.glide.request.l.c (its TransitionFactory): gives the
// transition of a resource by where it came from.
package com.bumptech.glide.request.l;

import com.bumptech.glide.load.DataSource;

public interface c_2<R> {

    b<R> a(DataSource dataSource, boolean isFirstResource);
}
