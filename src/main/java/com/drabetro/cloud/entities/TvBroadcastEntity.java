package com.drabetro.cloud.entities;

import java.util.List;

/**
 * The live channels of the site: the TV channels (stream) and the radio channels (radio).
 */
public class TvBroadcastEntity {
    private List<TvBroadcastItemEntity> stream;
    private List<TvBroadcastItemEntity> radio;

    public List<TvBroadcastItemEntity> getStream() {
        return stream;
    }

    public void setStream(List<TvBroadcastItemEntity> stream) {
        this.stream = stream;
    }

    public List<TvBroadcastItemEntity> getRadio() {
        return radio;
    }

    public void setRadio(List<TvBroadcastItemEntity> radio) {
        this.radio = radio;
    }
}
