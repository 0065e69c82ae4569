"""Part of the sound-card stand-in (stubs/alsa-file.conf), not of the program: ALSA's file plugin
pipes the played stream here, and this takes it at the real playback rate, as a sound card does,
writing it to a file; the player gets at most a pipe's buffer (64 KiB) ahead. Arguments: rate, channels, bits per sample, output file."""
import sys
import time

rate, channels, bits, output = int(sys.argv[1]), int(sys.argv[2]), int(sys.argv[3]), sys.argv[4]
bytes_per_second = rate * channels * bits // 8
start = time.monotonic()
taken = 0
with open(output, 'wb') as sink:
    while True:
        chunk = sys.stdin.buffer.read1(4096)
        if not chunk:
            break
        sink.write(chunk)
        sink.flush()
        taken += len(chunk)
        due = start + taken / bytes_per_second
        now = time.monotonic()
        if due > now:
            time.sleep(due - now)
        else:
            start += now - due  # a pause in the stream is not caught up afterwards
