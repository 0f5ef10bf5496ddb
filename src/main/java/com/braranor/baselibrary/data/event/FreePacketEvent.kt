package com.braranor.baselibrary.data.event

/**
 * @Description:  分装信息通知
 */
  class FreePacketEvent
