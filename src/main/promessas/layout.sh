#!/usr/bin/env bash
# Lays out the promise assets that PromiseLoader reads, promessas/<testament>/<lang>/<id>, from
# the lists beside this script (one promise a line), repeating each list over all the ids.
set -eu
src="$(dirname "$0")"
out="$1"
for testament in old_testament:391 new_testament:706; do
    name="${testament%%:*}"
    count="${testament##*:}"
    for list in "$src/$name"/*.txt; do
        dir="$out/$name/$(basename "$list" .txt)"
        mkdir -p "$dir"
        mapfile -t lines < "$list"
        for ((id = 1; id <= count; id++)); do
            printf '%s\n' "${lines[(id - 1) % ${#lines[@]}]}" > "$dir/$id"
        done
    done
done
