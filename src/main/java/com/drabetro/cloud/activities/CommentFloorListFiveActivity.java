package com.drabetro.cloud.activities;

/**
 * The comment list that the Flutter pages open, with the extras of NewCommentListActitivy.
 */
public class CommentFloorListFiveActivity extends NewCommentListActitivy {
}
