package com.galdetix.push.common.entity;

/** A push channel's message as the push core hands it to IPushMessageListener. */
public class MCustomMessage {
}
