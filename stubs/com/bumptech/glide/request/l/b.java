// Stand-in for Glide's minified com.bumptech.glide.request.l.b (its Transition): what
// com.bumptech.glide.request.l.a implements, a(current, adapter) with the nested adapter type a.
package com.bumptech.glide.request.l;

public interface b<R> {

    boolean a(R current, a adapter);

    interface a {
    }
}
