/*
 * Placeholder base in which send(Object) gives NOT_ALLOWED, send(ProtocolMessage) gives SUCCESS
 * and receive gives UNSUPPORTED, all as int codes.
 */
package com.galtarix.library.communication.transmission;

import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.communication.message.ProtocolMessage;

public class TransmissionAttributeBased implements Transmission {

	@Override
	public int send(Object message) {
		// override me
		return ErrorCode.NOT_ALLOWED.getCode();
	}
	/**
	 * Overloads are chosen at compile time, so a ProtocolMessage reaches this version only when
	 * its declared type is ProtocolMessage; through a Transmission reference it lands in the
	 * Object version.
	 */
	public int send(ProtocolMessage message) {
		// override me
		return ErrorCode.SUCCESS.getCode();
	}
	@Override
	public int receive() {
		// override me
		return ErrorCode.UNSUPPORTED.getCode();
	}
}
