package com.talvitia.android.driver;

/**
 * The subscriber is fixed at construction. The id and data fields are assigned later.
 */
class PendingRequest
{
  final SmsSender subscriber;
  String id;
  DestinationPrefix data;

  PendingRequest(SmsSender subscriber)
  {
    this.subscriber = subscriber;
  }
}
