package com.bumptech.glide.request.l;

import com.bumptech.glide.load.DataSource;

public class a<R> implements b<R> {
        static final com.bumptech.glide.request.l.a<?> a_4 = new com.bumptech.glide.request.l.a<>();
        private static final c_2<?> b = new a_2<>();

        @SuppressWarnings("unchecked")
        public static <R> c_2<R> a() {
            // One stateless instance serves every R, so the unchecked cast only changes the static
            // type.
            return (c_2<R>) b;
        }

        @Override
        public boolean a(
                    Object current,
                    b.a adapter) {
            // Always returns false, whatever the arguments.
            return false;
        }

    public static class a_2<R> implements c_2<R> {
        @SuppressWarnings("unchecked")
        @Override
        public b<R> a(DataSource dataSource, boolean isFirstResource) {
            return (b<R>) a_4;
        }
    }
    }
